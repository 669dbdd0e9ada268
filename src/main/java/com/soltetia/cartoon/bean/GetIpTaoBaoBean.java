/*
 * Wraps an IP lookup reply: an int code next to a Data block holding the IP address, country,
 * region, city and ISP as strings. Data is static nested and Serializable, so it can be built and
 * serialized on its own. Values are stored and returned as given.
 */
package com.soltetia.cartoon.bean;

import java.io.Serializable;

public class GetIpTaoBaoBean implements Serializable {
    /**
     * Plain int status. An unset value reads 0, and this class gives no meaning to any value.
     */
    private int code;
    /**
     * Null until set, so a call like getData().getIp() needs a null check first.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        private String ip;
        private String country;
        private String region;
        private String city;
        private String isp;

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getIsp() {
            return isp;
        }

        public void setIsp(String isp) {
            this.isp = isp;
        }
    }
}
