/*
 * Exercises the link conversion screen in three steps. An empty box is refused on the spot,
 * without a request. A pasted link is sent to the server and the converted text is shown. A
 * refused conversion empties the earlier result. The refusal comes from swapping the server to
 * account-login.json mid-test; that file has no answer for the transfer path, as the expected
 * toast text shows. The screen is kept in a field and destroyed after the test.
 */
package com.prirevex.jxs.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.prirevex.jxs.R;
import com.prirevex.jxs.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ConvertLinkActivityTest {

    private ActivityController<ConvertLinkActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * An empty box only asks for a link (no request, so no progress dialog); a pasted link is
     * shown as the server converted it.
     */
    @Test
    public void pastedLinkIsConvertedByTheServer() throws Exception {
        TestServer.use("goods.json");
        controller = Robolectric.buildActivity(ConvertLinkActivity.class).setup();
        ConvertLinkActivity convert = controller.get();

        convert.findViewById(R.id.btn_convert).performClick();
        assertEquals("请粘贴商品链接或分享文案", ShadowToast.getTextOfLatestToast());
        // No dialog at all shows that the empty case returned before any request was sent.
        assertNull(ShadowDialog.getLatestDialog());

        ((EditText) convert.findViewById(R.id.et_content)).setText("https://item.tb.example/5001");
        convert.findViewById(R.id.btn_convert).performClick();
        TextView result = convert.findViewById(R.id.tv_result);
        // The answer arrives from OkHttp's threads, so the main looper is run until the text
        // matches.
        TestServer.waitFor(() -> result.getText().toString().equals("Scarf 39 TKL5001"));

        // a refused conversion leaves no earlier result to copy
        TestServer.use("account-login.json");
        // The box still holds the link, so this click sends the same request to the new data.
        convert.findViewById(R.id.btn_convert).performClick();
        TestServer.waitFor(() -> "No data for /item/transfer".equals(ShadowToast.getTextOfLatestToast()));
        // The result is emptied on failure, so the scarf text from the first conversion is not
        // left to copy.
        assertEquals("", result.getText().toString());
    }
}
