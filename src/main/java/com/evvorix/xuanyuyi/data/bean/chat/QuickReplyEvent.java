/*
 * Holds a single content string and no other state.
 */
package com.evvorix.xuanyuyi.data.bean.chat;

public class QuickReplyEvent {

    public String content;

}
