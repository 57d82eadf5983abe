/*
 * Event carrying a result code with one Sale, a list of Sale, or neither, optionally with a method
 * name. The (code, method) form carries no payload, so both getters return null for it.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.entity.bean.Sale;
import java.util.List;

public class SaleEvent extends BaseEvent {

    private Sale sale;

    private List<Sale> saleList;

    public SaleEvent() {
    }

    /**
     * Passing a bare null as the second argument is ambiguous among the (int, List), (int, Sale)
     * and (int, String) overloads and needs a cast.
     */
    public SaleEvent(int code, List<Sale> saleList) {
        this.code = code;
        this.saleList = saleList;
    }

    public SaleEvent(int code, Sale sale) {
        this.code = code;
        this.sale = sale;
    }

    public SaleEvent(int code, String method) {
        this.code = code;
        this.method = method;
    }

    public SaleEvent(int code, String method, Sale sale) {
        this.code = code;
        this.method = method;
        this.sale = sale;
    }

    public Sale getSale() {
        return sale;
    }

    public List<Sale> getSaleList() {
        return saleList;
    }
}
