/*
 * Plain holder for one chat group entry: robot and group ids, name, avatar, user count, status
 * codes, and free-text comment, tags and images.
 */
package com.prirevex.jxs.bean;

public class WechatGroupItemBean {
    public long id;
    public long robotId; // 群机器人ID
    public String robotWxId; // 机器人账号
    public String groupName; // 群名称
    public String wxGroupAvatar; // 群头像
    public int wxGroupStatus;
    public long wxGroupId;
    public long wxGroupUserCount; // 微信群用户数
    public int number;
    public String comment;
    public String tags;
    public String images;
    public int status;
}
