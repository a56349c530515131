package com.eldanix.base.interfaces;

/**
 * 用户状态变化接口
 */
public interface QIUserStatusChanged {
}
