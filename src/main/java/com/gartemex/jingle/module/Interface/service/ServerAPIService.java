package com.gartemex.jingle.module.Interface.service;

/**
 * Retrofit服务器访问接口
 */
public interface ServerAPIService {
}
