/*
 * Holds one page of search results with its paging counts: the current page, the total pages and
 * items, a list count and the Search_list entries themselves.
 */
package com.vallarex.NewVod.datas;

import java.util.List;

public class SearchData {
    private int total_pages;
    private int page;
    private int total_quantity;
    /**
     * Stored separately from data_list, and nothing here keeps it equal to the list's size.
     */
    private int data_list_num;
    private List<Search_list> data_list;

    /**
     * Returns null when the list was never set.
     */
    public List<Search_list> getData_list() {
        return data_list;
    }

    public int getData_list_num() {
        return data_list_num;
    }

    public int getPage() {
        return page;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public int getTotal_quantity() {
        return total_quantity;
    }

    public void setData_list(List<Search_list> data_list) {
        this.data_list = data_list;
    }

    public void setData_list_num(int data_list_num) {
        this.data_list_num = data_list_num;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }

    public void setTotal_quantity(int total_quantity) {
        this.total_quantity = total_quantity;
    }
}
