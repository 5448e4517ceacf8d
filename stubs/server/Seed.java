// Part of the stand-in for the app's backend servers (see LocalServer): not app code.
package server;

import java.util.List;
import java.util.Map;

/** The seed read from /server/seed.json: tasks, banners, ads, regions, releases, pay settings and pages. */
class Seed {
    String avatar;
    Map<String, String> pay;
    List<Task> tasks;
    List<Banner> banners;
    List<Ad> ads;
    List<Region> regions;
    List<Release> releases;
    Map<String, String> pages;

    static class Task {
        long taskId;
        int type, cityCode, amt, payKind, needExpress, receLimit, limitNum, stock, state;
        String taskTypeName, title, introduction, contentStr, notice, city, address, doTime, doTimeStr, amtStr, payKindStr;
        Map<String, Double> geo;
        List<String> images;
        List<Category> categories;
        boolean home;
    }

    static class Category {
        int id;
        String content;
        int money;
    }

    static class Banner {
        String imageUrl, title, link;
        long taskId;
    }

    static class Ad extends Banner {
        int sort;
    }

    static class Region {
        String id, name;
        List<Region> children;
    }

    static class Release {
        int versionType;
        String versionCode, versionName, forceUpgrade, desc, downloadUrl;
    }
}
