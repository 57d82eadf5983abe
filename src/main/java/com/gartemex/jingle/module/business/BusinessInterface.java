/*
 * Contract for a module operation: the caller passes arguments with setParameters, then runs the
 * operation with doBusiness.
 */
package com.gartemex.jingle.module.business;

/**
 * 各模块间业务访问接口的基类
 */
public interface BusinessInterface {
    void setParameters(Object types);
    void doBusiness();
}
