// Stand-in for Umeng push (com.umeng.message.entity.UMessage): a received message.
package com.umeng.message.entity;

public class UMessage {

    /** The custom message body, JSON text. */
    public String custom;
}
