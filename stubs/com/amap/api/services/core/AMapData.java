/*
 * Part of the stand-in for AMap's location and search SDKs (com.amap.api.location,
 * com.amap.api.services), which need AMap's servers: the cities and places they answer from, read
 * from places.json in stubs/com/amap/api (or the file the system property amap.places names).
 * Not an AMap class.
 */
package com.amap.api.services.core;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class AMapData {

    public static final class City {
        public String name, province, cityCode, adCode;
        public double latitude, longitude;
    }

    public static final class Place {
        public String name, type, city, district, address;
        public double latitude, longitude;

        public City city() {
            return findCity(city);
        }

        /** the address as AMap writes it out: province, city, district, street */
        public String formatAddress() {
            return cityPrefix(city()) + district + address;
        }

        public PoiItem toPoiItem() {
            PoiItem item = new PoiItem(new LatLonPoint(latitude, longitude), name, address);
            item.provinceName = city().province;
            item.cityName = city;
            item.adName = district;
            return item;
        }
    }

    private List<City> cities;
    private List<Place> places;
    private static AMapData data;

    private static synchronized AMapData data() {
        if (data == null) {
            try (Reader in = Files.newBufferedReader(Paths.get(System.getProperty("amap.places",
                    "stubs/com/amap/api/places.json")), StandardCharsets.UTF_8)) {
                data = new Gson().fromJson(in, AMapData.class);
            } catch (IOException e) {
                throw new IllegalStateException("AMap stand-in: no place data", e);
            }
        }
        return data;
    }

    /** "上海市" for a municipality, "广东省广州市" for a city of a province */
    public static String cityPrefix(City city) {
        return city.province.equals(city.name + "市") ? city.province : city.province + city.name + "市";
    }

    /** a city by its name (with or without 市), AMap city code or adcode; null when there is none */
    public static City findCity(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        String name = key.endsWith("市") ? key.substring(0, key.length() - 1) : key;
        for (City c : data().cities) {
            if (c.name.equals(name) || c.cityCode.equals(key) || c.adCode.equals(key)) {
                return c;
            }
        }
        return null;
    }

    public static City nearestCity(double latitude, double longitude) {
        City best = null;
        for (City c : data().cities) {
            if (best == null || distance(latitude, longitude, c.latitude, c.longitude)
                    < distance(latitude, longitude, best.latitude, best.longitude)) {
                best = c;
            }
        }
        return best;
    }

    /** the places of a city (every place when city is null), nearest to the point first */
    public static List<Place> placesNear(double latitude, double longitude, City city) {
        List<Place> out = new ArrayList<>();
        for (Place p : data().places) {
            if (city == null || p.city.equals(city.name)) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparingDouble(p -> distance(latitude, longitude, p.latitude, p.longitude)));
        return out;
    }

    /**
     * places whose name or address holds the keyword (any when empty), of one of the '|'-separated
     * types (any when empty), in the city (any when empty), in the given order
     */
    public static List<Place> search(String keyword, String types, String city) {
        City in = findCity(city);
        List<Place> out = new ArrayList<>();
        for (Place p : data().places) {
            if (city != null && !city.isEmpty() && p.city() != in) continue;
            if (keyword != null && !keyword.isEmpty() && !p.name.contains(keyword) && !p.formatAddress().contains(keyword)) continue;
            if (types != null && !types.isEmpty() && !ofType(p, types)) continue;
            out.add(p);
        }
        return out;
    }

    private static boolean ofType(Place p, String types) {
        for (String t : types.split("\\|")) {
            if (!t.isEmpty() && p.type.contains(t)) {
                return true;
            }
        }
        return false;
    }

    /** metres between two points (haversine) */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
