// Stand-in for Umeng push (not served here): a push message, its custom text and extra values.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String custom;
    public Map<String, String> extra;
}
