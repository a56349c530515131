/*
 * Gson binding for a team-structure content. Four lists, under the keys AO, RO, DELO and UO, share
 * one row type, AoBean. AoBean reads keys S1 to S8 as strings and nests a list of user rows under
 * U. Each list is applied on its own, and any list whose key is absent from the JSON stays null.
 */
package com.eldanix.base.model.gd;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Content of NTE_GAO 815. AO lists companies (empty S3) and depts with their users, RO removes
 * users from a dept, DELO deletes depts, UO updates depts.
 */
public class QDTeamModel {

    /**
     * Each of these lists is null, not empty, when its key is missing, so callers check it before
     * iterating.
     */
    @SerializedName("AO")
    private List<AoBean> ao;
    @SerializedName("RO")
    private List<AoBean> ro;
    @SerializedName("DELO")
    private List<AoBean> delo;
    @SerializedName("UO")
    private List<AoBean> uo;

    public List<AoBean> getAo() {
        return ao;
    }

    public List<AoBean> getRo() {
        return ro;
    }

    public List<AoBean> getDelo() {
        return delo;
    }

    public List<AoBean> getUo() {
        return uo;
    }

    /**
     * S1 company id, S2 parent dept id, S3 dept id, S4 name, S5 sort, S6 code, S7 create date,
     * S8 path; U the users.
     */
    public static class AoBean {

        @SerializedName("S1")
        private String s1;
        @SerializedName("S2")
        private String s2;
        @SerializedName("S3")
        private String s3;
        @SerializedName("S4")
        private String s4;
        /**
         * Every S key is bound as a String, so a numeric value such as a sort order must be parsed
         * before it is compared. As text, "10" sorts before "9".
         */
        @SerializedName("S5")
        private String s5;
        @SerializedName("S6")
        private String s6;
        @SerializedName("S7")
        private String s7;
        @SerializedName("S8")
        private String s8;
        /**
         * Null when a row carries no U key. Gson does not substitute an empty list.
         */
        @SerializedName("U")
        private List<UBean> u;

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

        public List<UBean> getU() {
            return u;
        }

        /**
         * U1 user id, U2 index.
         */
        public static class UBean {

            /**
             * Both keys bind as strings, and neither value is parsed to a number here.
             */
            @SerializedName("U1")
            private String u1;
            @SerializedName("U2")
            private String u2;

            public String getU1() {
                return u1;
            }

            public String getU2() {
                return u2;
            }
        }
    }
}
