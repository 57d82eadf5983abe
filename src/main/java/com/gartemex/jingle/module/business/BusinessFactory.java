/*
 * Keeps one BusinessInterface object per class, keyed by class name, and creates each by
 * reflection on its first request. A null class, or a class that can't be instantiated, shows a
 * long toast and yields null. Because instances are cached, every caller asking for the same class
 * gets the same object, including any state its setParameters stored.
 */
package com.gartemex.jingle.module.business;

import com.gartemex.jingle.common.utils.ToastUtil;
import com.gartemex.jingle.module.JingleApplication;

import java.util.HashMap;

/**
 * 管理接口/业务类
 */
public class BusinessFactory {
    /**
     * Created on the first lookup. It lives in the singleton, so its entries last for the whole
     * process.
     */
    private HashMap<String,BusinessInterface> businessMap;
    private BusinessFactory(){

    }
    public static final BusinessFactory getInstance(){
        return BusinessFactoryHolder.INSTANCE;
    }
    /**
     * The class needs an accessible no-arg constructor and must implement BusinessInterface. A
     * failed cast is swallowed by the outer Throwable catch and returns null without a toast.
     */
    public BusinessInterface getBusinessInstance(Class pClass){
        BusinessInterface businessInterface = null;
        try{
            if(pClass == null){
                businessInterface = null;
                ToastUtil.makeLongText(JingleApplication.getInstance(), "无效业务操作");
            }else{
               try {
                   if(businessMap == null){
                       businessMap = new HashMap<String,BusinessInterface>();
                   }
                       // Keyed by the class's full name.
                       businessInterface = businessMap.get(pClass.getName());
                       if(businessInterface == null) {
                           businessInterface = (BusinessInterface) pClass.newInstance();
                           businessMap.put(pClass.getName(),businessInterface);
                       }

               }catch (InstantiationException e){
                   e.printStackTrace();
                   businessInterface = null;
                   ToastUtil.makeLongText(JingleApplication.getInstance(), "无效业务操作");
               }catch (IllegalAccessException e){
                   e.printStackTrace();
                   businessInterface = null;
                   ToastUtil.makeLongText(JingleApplication.getInstance(), "无效业务操作");
               }
            }
        }catch (Throwable e){

        }
        return businessInterface;
    }
    private static class BusinessFactoryHolder {
        private static final BusinessFactory INSTANCE = new BusinessFactory();
    }
}
