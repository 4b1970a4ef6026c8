package com.alvetia.lovehotel.model;

/** 本地省市区 (省 > 市 > 区) */
public class AllCity {
    public static class All {
        private String Province;

        public String getProvince() {
            return Province;
        }

        public static class City {
            private String City;

            public String getCity() {
                return City;
            }

            public static class Area {
                private String Area;

                public String getArea() {
                    return Area;
                }
            }
        }
    }
}
