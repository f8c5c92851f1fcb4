package com.ralsanix.a347.Utils;

import com.ralsanix.a347.db.dao.TestData;

import org.apache.commons.math3.distribution.TDistribution;
import org.apache.commons.math3.stat.StatUtils;

import java.util.List;

/**
 * Grubbs' test (two-sided) over a project's readings. The values are copied at construction, so
 * clipping never touches the caller's list.
 */
public class GLBS {

    private final double[] values;
    /**
     * 剩余数据个数，values 中只有前 n 个有效
     */
    private int n;
    /**
     * 显著性水平 = 1 - 置信度
     */
    private final double alpha;

    public GLBS(List<TestData> list, double confidence) {
        n = list.size();
        values = new double[n];
        for (int i = 0; i < n; i++) {
            values[i] = list.get(i).getDateValue();
        }
        alpha = 1 - confidence;
    }

    /**
     * Removes the reading farthest from the mean while its G = |x - mean| / s is above the
     * critical value for n readings, then tests again. Stops below 3 readings, since the test
     * needs n - 2 >= 1 degrees of freedom.
     */
    public void clipList() {
        while (n >= 3) {
            double mean = StatUtils.mean(values, 0, n);
            // Sample standard deviation (n - 1). Zero means all readings are equal.
            double s = Math.sqrt(StatUtils.variance(values, 0, n));
            if (s == 0) {
                return;
            }
            int far = 0;
            for (int i = 1; i < n; i++) {
                if (Math.abs(values[i] - mean) > Math.abs(values[far] - mean)) {
                    far = i;
                }
            }
            double g = Math.abs(values[far] - mean) / s;
            // t is the upper alpha / (2n) quantile of Student's t with n - 2 degrees of freedom.
            double t = new TDistribution(n - 2).inverseCumulativeProbability(1 - alpha / (2 * n));
            double gCrit = (n - 1) / Math.sqrt(n) * Math.sqrt(t * t / (n - 2 + t * t));
            if (g <= gCrit) {
                return;
            }
            // Order does not matter here, so the last value fills the gap.
            values[far] = values[n - 1];
            n--;
        }
    }

    /**
     * 剩余数据的平均值
     */
    public double getMean() {
        return StatUtils.mean(values, 0, n);
    }
}
