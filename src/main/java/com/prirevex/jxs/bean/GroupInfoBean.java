/*
 * Carries one group record as public fields with no methods and no interfaces, so any parsing or
 * status handling happens in the code that uses it.
 */
package com.prirevex.jxs.bean;

public class GroupInfoBean {


    public long id;
    public long userId;
    public long robotId;
    public long robotWxId;
    public String groupId;
    public String bossId;
    /**
     * These Integer fields may be null, while primitive fields such as status default to 0 when
     * never set.
     */
    public Integer type;
    public Integer userCount;
    public int status;// 0: 可用1：冻结2: 禁用 3: 退群 4: 解散 5: 踢出 6: 限制
    public String groupName;
    public String avatar;
    public String tag;  //允许多个标签，使用逗号分割
    public String kickMsg; //踢出提示语，默认为  底部小程序进入群会员大群哦～  或  底部小程序进入群主会员群哦～
    public String greetMsg;//默认为  欢迎入群～
    public long createTime;
    public long updateTime;
    public Integer pushSwitch;
    public Integer pushStartTime;
    public Integer pushEndTime;
    public Integer pushFrequency;
    public String bossName;


}
