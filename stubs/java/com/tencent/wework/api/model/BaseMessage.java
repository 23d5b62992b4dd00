// Stand-in for WeCom's BaseMessage (com.tencent.wework.api.model, served by no public Maven registry).
package com.tencent.wework.api.model;

public abstract class BaseMessage {
}
