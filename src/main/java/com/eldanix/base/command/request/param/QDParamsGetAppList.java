package com.eldanix.base.command.request.param;

/**
 * 包名：com.eldanix.base.command.request.param
 * 描述：获取应用列表
 */
public class QDParamsGetAppList {
}
