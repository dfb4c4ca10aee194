/*
 * Picks top-left positions for images so that no two overlap, and records each accepted point with
 * its view in a map the caller shares. getRandomXY draws a random point inside the screen margins,
 * checks it against every recorded point with isAvail, and retries recursively. Past
 * errorRandomCount retries it switches to getXY, which walks a fixed grid from the top left. The
 * method is synchronized on the class, so concurrent calls check and record against the map one at
 * a time.
 */
package com.selrenix.shop.utils.hongbao;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.selrenix.shop.constans.hongbao.HongBaoConstant;
import com.selrenix.shop.model.hongbao.LocationVO;
import com.selrenix.shop.view.gesture.common.AppUtil;

import java.util.Iterator;
import java.util.Map;

public class CreateXYUtils {

    /**
     * 距离四个边界的距离 dp
     */
    public static int offsetXY = 25;
    /**
     * 元素间距 dp
     */
    public static int distanceW = 20, distanceH = 2;

    /**
     * 多少列
     */
    public static int mCol = 3;

    /**
     * 获得随机的坐标
     */
    private static int[] createXY(Context context, int screenH, int screenW, int imgH, int imgW) {

        //考虑图片的宽度
        int offset = AppUtil.dip2px(context, offsetXY);

        // The point lies in [offset, screenW - imgW - offset), so the image keeps the margin on
        // both sides; screenW 1080, imgW 200 and offset 75 give x from 75 to 879.
        int randomX = (int) (Math.random() * (screenW - imgW - offset * 2)) + offset;

        int randomY = (int) (Math.random() * (screenH - imgH - offset * 2)) + offset;
        return new int[]{randomX, randomY};
    }

    /**
     * 随机坐标多次不可用时，按网格从左上开始遍历，找到一个可用的坐标
     */
    private static int[] getXY(Context context, int screenH, int screenW, int imgH, int imgW, Map<Integer, LocationVO> locationMap) {
        int[] xy;

        //算出第一个点位
        //考虑图片的宽度
        int offset = AppUtil.dip2px(context, offsetXY);

        int distance_H = AppUtil.dip2px(context, distanceH);
        int distance_W = AppUtil.dip2px(context, distanceW);

        int colX = mCol;
        // Rows that fit in the height less both margins: screenH 1920, offset 75, imgH 300 and
        // distance_H 6 give 1770 / 306 = 5 rows. The column count is always mCol.
        int rowY = (screenH - offset * 2) / (imgH + distance_H);
        int startX = offset;
        int startY = offset;

        //遍历
        for (int row = 1; row <= rowY; row++) {
            for (int col = 1; col <= colX; col++) {
                Log.d("randomCountGetXY", "row:" + row + ",col:" + col);
                System.out.println("startX:" + startX + ",startY:" + startY);
                xy = new int[]{startX, startY};
                if (isAvail(context, xy, locationMap, imgH, imgW)) {
                    return xy;
                }
                startX = startX + imgW + distance_W;
            }
            startX = offset;
            startY = startY + imgH + distance_H;
        }

        //都不可用时返回{0,0}
        return new int[]{0, 0};
    }

    /**
     * 判断点位是否与已有点位重叠
     */
    private static boolean isAvail(Context context, int[] xy, Map<Integer, LocationVO> locationMap, int imgH, int imgW) {
        if (locationMap != null && locationMap.size() > 0) {
            Iterator<Integer> iter = locationMap.keySet().iterator();
            while (iter.hasNext()) {
                int key = iter.next();
                LocationVO locationVO = locationMap.get(key);
                // Two boxes collide only when they are closer than one image on both axes, which
                // treats every recorded image as the same size as this one.
                if (Math.abs(locationVO.getX() - xy[0]) < imgW && Math.abs(locationVO.getY() - xy[1]) < imgH) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * 获取随机的位置,并加锁，同步存到hashmap里面
     */
    public synchronized static int[] getRandomXY(int addIndex, View view, int screenH, int screenW, int imgH,
                                                 int imgW, int randomCount, Map<Integer, LocationVO> locationMap, Context context) {

        /**
         * 先找随机数
         */
        int[] xy = CreateXYUtils.createXY(context, screenH, screenW, imgH, imgW);

        /**
         * 为了防止出现死循环，当循环次数到达一定量时，直接换成网格扫描
         */
        if (randomCount > HongBaoConstant.errorRandomCount) {
            /**
             * 网格扫描找不到可用坐标时不记录
             */
            xy = CreateXYUtils.getXY(context, screenH, screenW, imgH, imgW, locationMap);
            // Grid points start at offset, so {0,0} means no free cell was found; it is returned
            // but not recorded.
            if (xy[0] != 0 && xy[1] != 0) {
                Log.d("randomCountXY", randomCount + "");
                locationMap.put(addIndex, new LocationVO(xy[0], xy[1], view));
            }

        } else {
            if (isAvail(context, xy, locationMap, imgH, imgW)) {
                Log.d("randomCount", randomCount + "");
                locationMap.put(addIndex, new LocationVO(xy[0], xy[1], view));
            } else {
                // Each retry draws a fresh point and raises randomCount, so recursion depth is
                // bounded by errorRandomCount before the grid takes over.
                xy = getRandomXY(addIndex, view, screenH, screenW, imgH, imgW, ++randomCount, locationMap, context);
            }
        }
        return xy;
    }
}
