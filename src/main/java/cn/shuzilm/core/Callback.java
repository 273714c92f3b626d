package cn.shuzilm.core;

/**
 * 回调接口
 */
public interface Callback {
}
