/*
 * Holds sort, select and content range strings that only the constructor sets, with no getters or
 * setters.
 */
package com.gartemex.jingle.module.entity.contact;

public class GetContactListTask {
    String sort;
    String select;
    String contentRange;
    public GetContactListTask(String sort,String select,String contentRange){
        this.sort = sort;
        this.select = select;
        this.contentRange = contentRange;
    }
}
