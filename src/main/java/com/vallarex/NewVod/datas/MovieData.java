/*
 * Holds one page of a movie listing: the strings type_class, year, area and sort_field, the
 * counters page, total_quantity, total_pages and data_list_num, and the entries as a list of
 * Movie_list. It has only getters, setters and a toString. None of the counters is checked against
 * the list or against each other.
 */
package com.vallarex.NewVod.datas;

import app.detail.StringUtils;

import java.util.List;

public class MovieData {

    private String type_class;
    private String year;
    private String area;
    private int page;
    private String sort_field;
    private int total_quantity;
    private int total_pages;
    /**
     * Kept as its own value; nothing in the class ties it to data_list.size().
     */
    private int data_list_num;
    private List<Movie_list> data_list;

    @Override
    public String toString() {
        // String fields are quoted and numbers are printed bare, so page 2 appears as page=2; the
        // list prints through its own toString, or as null if unset.
        final StringBuilder sb = StringUtils.newBuilder("MovieData{type_class='");
        StringUtils.appendWithChar(sb, type_class, '\'', ", year='");
        StringUtils.appendWithChar(sb, year, '\'', ", area='");
        StringUtils.appendWithChar(sb, area, '\'', ", page=");
        sb.append(page);
        sb.append(", sort_field='");
        StringUtils.appendWithChar(sb, sort_field, '\'', ", total_quantity=");
        sb.append(total_quantity);
        sb.append(", total_pages=").append(total_pages);
        sb.append(", data_list_num=").append(data_list_num);
        sb.append(", data_list=").append(data_list);
        sb.append('}');
        return sb.toString();
    }

    public String getArea() {
        return area;
    }

    public List<Movie_list> getData_list() {
        return data_list;
    }

    /**
     * Returns the stored count, which may differ from the number of entries in data_list.
     */
    public int getData_list_num() {
        return data_list_num;
    }

    public int getPage() {
        return page;
    }

    public String getSort_field() {
        return sort_field;
    }

    /**
     * Returned as stored; the class does not derive it from total_quantity or page.
     */
    public int getTotal_pages() {
        return total_pages;
    }

    public int getTotal_quantity() {
        return total_quantity;
    }

    public String getType_class() {
        return type_class;
    }

    public String getYear() {
        return year;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setData_list(List<Movie_list> data_list) {
        this.data_list = data_list;
    }

    public void setData_list_num(int data_list_num) {
        this.data_list_num = data_list_num;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSort_field(String sort_field) {
        this.sort_field = sort_field;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }

    public void setTotal_quantity(int total_quantity) {
        this.total_quantity = total_quantity;
    }

    public void setType_class(String type_class) {
        this.type_class = type_class;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
