/*
 * Keeps a sliding window of the most recent size values and computes aggregates over it. Instances
 * come only from the static setSize factory; add appends a value and evicts the oldest once the
 * window is over capacity. getMax and getMin throw on an empty window, and getAV returns NaN for
 * one.
 */
package com.dallavo.dallavo.kchart.util;

import java.util.ArrayList;

public class MathHelper {
    private int size;
    public ArrayList<Double> list;
    private MathHelper(int size) {
        this.size = size;
        list = new ArrayList<>();
    }

    /**
     * With size 0, every add is removed right away, so the window always stays empty.
     */
    public static MathHelper setSize(int size) {
        return new MathHelper(size);
    }


    public void add(double v) {
        list.add(v);
        // For example, with size 3, adding 1, 2, 3 and 4 leaves [2, 3, 4]; remove(0) shifts the
        // whole ArrayList down by one.
        if (list.size() > size) {
            list.remove(0);
        }
    }


    public double getMax() {
        // list.get(0) throws IndexOutOfBoundsException when no value has been added.
        double max = list.get(0);
        for (int i = 1; i < list.size(); i++) {
            max = Math.max(max, list.get(i));
        }
        return max;
    }

    public double getMin() {
        double min = list.get(0);
        for (int i = 1; i < list.size(); i++) {
            min = Math.min(min, list.get(i));
        }
        return min;
    }

    public double getPositiveSum() {
        double sum = 0;
        for (double i : list) {
            sum += i > 0 ? i : 0;
        }
        return sum;
    }
    public double getNegativeSum() {
        double sum = 0;
        for (double i : list) {
            sum += i < 0 ? i : 0;
        }
        return sum;
    }

    /**
     * An empty window returns true here and also from isAllLessThanZero.
     */
    public boolean isAllMoreThanZero(){
        for (double i : list) {
            if (i <= 0){
                return false;
            }
        }
        return true;
    }
    public boolean isAllLessThanZero(){
        for (double i : list) {
            if (i >= 0){
                return false;
            }
        }
        return true;
    }
    public double getSum() {
        double sum = 0;
        for (double i : list) {
            sum += i;
        }
        return sum;
    }




    /**
     * Mean absolute deviation; e.g. [1, 2, 3] has mean 2 and deviations 1, 0 and 1, giving 2/3. An
     * empty window yields 0/0 = NaN.
     */
    public double getAV() {
        double av = getSum() / list.size();
        double avSum = 0;
        for (double i : list) {
            avSum += Math.abs(av - i);
        }
        return avSum / list.size();
    }

    public int getLength() {
        return list.size();
    }


}
