/*
 * Declares sales-opportunity calls covering contacts, search, fetch, create, detail, update and
 * delete, each taking untyped varargs and returning void.
 */
package com.gartemex.jingle.module.business;

/**
 * <dl>
 * <dt>SaleBusiness</dt>
 * <dd>Description: 销售机会业务接口</dd>
 * </dl>
 */
public interface SaleBusiness {

    void saleContact(Object... args);

    void saleAddContact(Object... args);

    void saleOpportunitySearch(Object... args);

    void getSaleOpportunity(Object... args);

    void createSaleOpportunity(Object... args);

    void getSaleDetail(Object... args);

    void updateSale(Object... args);

    void deleteSale(Object... args);
}
