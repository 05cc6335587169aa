/*
 * Pages a grid of promotion positions, with each page built once per holder as maxRow rows of
 * column equal-width cells. Binding fills the cells row by row from that page's beans. Rows at or
 * beyond realMaxRow are hidden, and cells without a bean are left blank. Tapping a filled cell
 * opens its bean, stored as the view tag, through checkDetail with the adapter's context.
 */
package com.prirevex.jxs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.prirevex.jxs.R;
import com.prirevex.jxs.bean.PromotionPositionBean;
import com.prirevex.jxs.utils.DensityUtil;
import com.prirevex.jxs.utils.ListUtil;

import java.util.List;

public class TransformersAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Each inner list is one page, and each page is one adapter item.
     */
    private List<List<PromotionPositionBean>> data;

    private int column;

    private int maxRow;

    /**
     * Holds the number of rows to show on every page, taken from the first page's size; for
     * example, 7 beans with 4 columns gives 2.
     */
    private int realMaxRow;

    /**
     * Cells without data have a null tag, so tapping them does nothing.
     */
    private View.OnClickListener onClickListener = view -> {
        Object object = view.getTag();
        if (object instanceof PromotionPositionBean) {
            ((PromotionPositionBean) object).checkDetail(this.context);
        }
    };

    private Context context;

    public TransformersAdapter(Context context, int maxRow, int column, List<List<PromotionPositionBean>> data) {
        this.maxRow = maxRow;
        this.column = column;
        this.data = data;
        this.context = context;

        realMaxRow = calRealMaxRow();


        // Only onChanged is overridden, so only notifyDataSetChanged recomputes realMaxRow, while
        // range insert, remove or change notifications leave it as it was.
        this.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                realMaxRow = calRealMaxRow();
            }
        });
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));


        int margin = (int) DensityUtil.dip2px(6);

        for (int i = 0; i < maxRow; i++) {
            LinearLayout rowLayout = new LinearLayout(context);

            for (int j = 0; j < column; j++) {
                // Inflating without a parent drops the cell root's layout params, and the weighted
                // params below take their place.
                LinearLayout cellLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_transformers_recommend, null);
                // Zero width with weight 1 splits the row evenly among the column cells.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1;

                rowLayout.addView(cellLayout, layoutParams);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only rows after the first get a top margin, so spacing sits between rows.
            if (i > 0) {
                layoutParams.topMargin = margin;
            }
            rootLayout.addView(rowLayout, layoutParams);

        }

        return new BaseViewHolder(rootLayout);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        LinearLayout rootLayout = (LinearLayout) holder.itemView;
        List<PromotionPositionBean> pageData = data.get(position);
        if (ListUtil.isEmpty(pageData)) {
            // INVISIBLE keeps the page's space, so an empty page shows as a blank page.
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }

        holder.itemView.setVisibility(View.VISIBLE);

        int dataCount = pageData.size();
        // This is maxRow, as built in onCreateViewHolder.
        int rowCount = rootLayout.getChildCount();
        for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
            LinearLayout rowLayout = (LinearLayout) rootLayout.getChildAt(rowIndex);
            if (rowIndex >= realMaxRow) {
                rowLayout.setVisibility(View.GONE);
                continue;
            }

            rowLayout.setVisibility(View.VISIBLE);

            int cellCount = rowLayout.getChildCount();
            for (int colIndex = 0; colIndex < cellCount; colIndex++) {
                LinearLayout cellLayout = (LinearLayout) rowLayout.getChildAt(colIndex);

                // Indexing is row-major: with 4 cells per row, row 1 column 2 reads index 6.
                int dataIndex = rowIndex * cellCount + colIndex;
                if (dataIndex < dataCount) {
                    PromotionPositionBean cellData = pageData.get(dataIndex);

                    if (cellData != null) {
                        cellLayout.setVisibility(View.VISIBLE);

                        ImageView cellImageIv = cellLayout.findViewById(R.id.iv_cell_transformers);
                        TextView cellNameTv = cellLayout.findViewById(R.id.tv_cell_transformers);

                        Glide.with(context).load(cellData.image).into(cellImageIv);
                        cellNameTv.setText(cellData.name);

                        cellLayout.setTag(cellData);
                        cellLayout.setOnClickListener(onClickListener);
                    } else {
                        // Null entries, and indexes past the page's end below, leave a blank cell
                        // that keeps its space and has no bean to open.
                        cellLayout.setVisibility(View.INVISIBLE);
                        cellLayout.setTag(null);
                    }
                } else {
                    cellLayout.setVisibility(View.INVISIBLE);
                    cellLayout.setTag(null);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (ListUtil.isEmpty(data)) {
            return 0;
        }

        return data.size();
    }

    private int calRealMaxRow() {
        if (ListUtil.isEmpty(data)) {
            return 0;
        }

        // Float division before ceil rounds a partial row up, so 8 beans over 4 columns is 2 rows
        // and 9 beans is 3.
        return (int) Math.ceil((float) data.get(0).size() / column);
    }
}
