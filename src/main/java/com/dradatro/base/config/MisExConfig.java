/*
 * Holds five string settings read from the MisEx definition file; each starts as an empty string,
 * so a getter returns an empty string until a loader call sets it. The setters are
 * package-private, so only code in this package can change the values, while the getters are
 * public.
 */
package com.dradatro.base.config;

import com.dradatro.base.SinoBaseObject;

public class MisExConfig extends SinoBaseObject {
    private String BOOK_TYPE_CODE = "";
    private String FA_CAT_1 = "";
    private String FA_CAT_2 = "";
    private String FA_CAT_3 = "";
    private String FA_MANAGE_SPECIALITY_FIELD = "";

    public MisExConfig() {
    }

    void setBookTypeCode(String book) {
        this.BOOK_TYPE_CODE = book;
    }

    void setFA_CAT_1(String cat) {
        FA_CAT_1 = cat;
    }

    void setFA_CAT_2(String cat) {
        FA_CAT_2 = cat;
    }

    void setFA_CAT_3(String cat) {
        FA_CAT_3 = cat;
    }

    void setFA_MANAGE_SPECIALITY_FIELD(String field) {
        FA_MANAGE_SPECIALITY_FIELD = field;
    }

    public String getBookTypeCode() {
        return this.BOOK_TYPE_CODE;
    }

    public String getFA_CAT_1() {
        return FA_CAT_1;
    }

    public String getFA_CAT_2() {
        return FA_CAT_2;
    }

    public String getFA_CAT_3() {
        return FA_CAT_3;
    }

    public String getFA_MANAGE_SPECIALITY_FIELD() {
        return FA_MANAGE_SPECIALITY_FIELD;
    }
}
