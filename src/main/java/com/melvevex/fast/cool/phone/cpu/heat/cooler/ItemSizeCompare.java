/*
 * Orders RunningItem objects by getS() in descending order, with equal values treated as ties.
 */
package com.melvevex.fast.cool.phone.cpu.heat.cooler;

import java.util.Comparator;

public class ItemSizeCompare implements Comparator<RunningItem> {

    @Override

    public int compare(RunningItem size1, RunningItem size2) {

        return size1.getS() == size2.getS() ? 0 : size1.getS() < size2.getS() ? 1 : -1;
    }
}
