/*
 * Gson binding for a user-list content: a single U array whose rows bind keys S1 to S21 into
 * String fields, each through its own @SerializedName. Every value stays a string, whatever it
 * holds, so callers convert dates and numbers themselves. Keys missing from a row leave their
 * fields null.
 */
package com.eldanix.base.model.gd;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Content of NTE_GOUI 816: {"U":[{"S1":..,"S21":..}]}.
 */
public class QDUserModel {

    /**
     * Null rather than empty when the content lacks the U key.
     */
    @SerializedName("U")
    private List<UBean> u;

    public List<UBean> getU() {
        return u;
    }

    /**
     * S1 id, S2 name, S3 account, S4 pic, S5 office phone, S6 mobile, S7 short number, S8 email,
     * S9 job, S10 room, S11 short pinyin, S12 full pinyin, S13 sex, S14 birthday, S15 status,
     * S16 dept id, S17 security level, S18 note, S19 dept name, S20 employee number, S21 last-off
     * date.
     */
    public static class UBean {

        /**
         * Field names mirror the keys in lower case. Binding survives renaming a field, but
         * changing the quoted key breaks it.
         */
        @SerializedName("S1")
        private String s1;
        @SerializedName("S2")
        private String s2;
        @SerializedName("S3")
        private String s3;
        @SerializedName("S4")
        private String s4;
        @SerializedName("S5")
        private String s5;
        @SerializedName("S6")
        private String s6;
        @SerializedName("S7")
        private String s7;
        @SerializedName("S8")
        private String s8;
        @SerializedName("S9")
        private String s9;
        @SerializedName("S10")
        private String s10;
        @SerializedName("S11")
        private String s11;
        @SerializedName("S12")
        private String s12;
        @SerializedName("S13")
        private String s13;
        @SerializedName("S14")
        private String s14;
        /**
         * All values here are strings, so numeric comparison needs parsing first.
         */
        @SerializedName("S15")
        private String s15;
        @SerializedName("S16")
        private String s16;
        @SerializedName("S17")
        private String s17;
        @SerializedName("S18")
        private String s18;
        @SerializedName("S19")
        private String s19;
        @SerializedName("S20")
        private String s20;
        /**
         * Last key of a row; a row that sends fewer keys binds the remaining fields as null.
         */
        @SerializedName("S21")
        private String s21;

        public String getS1() {
            return s1;
        }

        public String getS2() {
            return s2;
        }

        public String getS3() {
            return s3;
        }

        public String getS4() {
            return s4;
        }

        public String getS5() {
            return s5;
        }

        public String getS6() {
            return s6;
        }

        public String getS7() {
            return s7;
        }

        public String getS8() {
            return s8;
        }

        public String getS9() {
            return s9;
        }

        public String getS10() {
            return s10;
        }

        public String getS11() {
            return s11;
        }

        public String getS12() {
            return s12;
        }

        public String getS13() {
            return s13;
        }

        public String getS14() {
            return s14;
        }

        public String getS15() {
            return s15;
        }

        public String getS16() {
            return s16;
        }

        public String getS17() {
            return s17;
        }

        public String getS18() {
            return s18;
        }

        public String getS19() {
            return s19;
        }

        public String getS20() {
            return s20;
        }

        public String getS21() {
            return s21;
        }
    }
}
