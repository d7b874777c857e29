package com.veltelio.applicant.ui.usercenter;

/**
 * Carries one string through EventBus; the settings logout posts "registSuccess".
 */
public class setEvent {
    private String msg;

    public setEvent(String tag) {
        this.msg = tag;
    }

    public String getMsg() {
        return msg;
    }
}
