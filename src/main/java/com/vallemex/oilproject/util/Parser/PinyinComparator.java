/*
 * Sorts CityBean entries by their jp string, placing "@" first and "#" last; elements are cast to
 * CityBean, so other types fail.
 */
package com.vallemex.oilproject.util.Parser;

import com.vallemex.oilproject.entity.CityBean;

import java.util.Comparator;

public class PinyinComparator<E> implements Comparator<E> {

    public int compare(E o1, E o2) {
        //这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        if ("@".equals(((CityBean) o1).getJp()) || "#".equals(((CityBean) o2).getJp())) {
            return -1;
        } else if ("#".equals(((CityBean) o1).getJp()) || "@".equals(((CityBean) o2).getJp())) {
            return 1;
        } else {
            return ((CityBean) o1).getJp().compareTo(((CityBean) o2).getJp());
        }
    }

}
