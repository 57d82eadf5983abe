/*
 * Business objects receive their parameters first, then doBusiness runs and reports whether it
 * proceeded.
 */
package com.gartemex.jingle.module.business;

/**
 * 业务接口: 先设置参数, 再执行业务
 */
public interface Business {
    void setParameters(Object parameters);

    boolean doBusiness();
}
