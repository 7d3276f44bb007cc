package com.mirero.msdk.bean;

/**
 * 初始化参数
 */
public class MInitParams {
}
