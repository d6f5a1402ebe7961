package com.belnedex.mobile.model.chat;

import java.io.Serializable;

/**
 * 消息内容的父类
 */
public abstract class MsgBody implements Serializable {
}
