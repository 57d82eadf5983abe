/*
 * Event carrying a CompanyBean with a result code and optionally a Mode. The empty and Mode-only
 * constructors leave companyBean null, so getCompanyBean needs a null check for those forms.
 */
package com.gartemex.jingle.module.entity.event;

import com.gartemex.jingle.common.bean.BaseEvent;
import com.gartemex.jingle.module.business.constants.Mode;
import com.gartemex.jingle.module.entity.bean.CompanyBean;

public class CompanyEvent extends BaseEvent {

    private CompanyBean companyBean;

    public CompanyEvent() {
    }

    public CompanyEvent(Mode mode) {
        this.mode = mode;
    }

    /**
     * This form sets no mode, so mode keeps the value BaseEvent gives it.
     */
    public CompanyEvent(int code, CompanyBean companyBean) {
        this.code = code;
        this.companyBean = companyBean;
    }

    public CompanyEvent(int code, Mode mode, CompanyBean companyBean) {
        this.code = code;
        this.mode = mode;
        this.companyBean = companyBean;
    }

    public CompanyBean getCompanyBean() {
        return companyBean;
    }
}
