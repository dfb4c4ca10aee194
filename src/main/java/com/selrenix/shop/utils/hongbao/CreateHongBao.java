/*
 * Splits a money pool into a list of HongBaoVO envelopes and returns them in random order. Pools
 * up to paifa_hongbao are cut into fixed paifa_min_hongbao pieces, then padded with empty
 * envelopes up to create_hongbao_count. Larger pools repeatedly take a create_hongbao_scale share
 * of what remains until the remainder can be cut into fixed pieces. Amounts are rounded to two
 * decimals after each subtraction, and random ids drive the final shuffle.
 */
package com.selrenix.shop.utils.hongbao;

import com.selrenix.shop.constans.hongbao.HongBaoConstant;
import com.selrenix.shop.model.hongbao.HongBaoVO;
import com.selrenix.shop.utils.PrintLog;
import com.selrenix.shop.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CreateHongBao {
    /**
     * 按总金额生成红包列表，并按随机id排序打乱
     */
    public static List<HongBaoVO> createHongbao(double maxHongBaoMoney) {
        List<HongBaoVO> hongBaoList = new ArrayList<>();
        // Zero or negative pools fail this test and go to the else branch, where each pass only
        // adds empty envelopes, giving create_hongbao_count envelopes of 0.
        if (maxHongBaoMoney <= HongBaoConstant.paifa_hongbao && maxHongBaoMoney > 0) {
            while (maxHongBaoMoney >= HongBaoConstant.paifa_min_hongbao) {
                HongBaoVO hongBaoVO = new HongBaoVO();
                hongBaoVO.setId((int) (Math.random() * 100));
                hongBaoVO.setMoney(HongBaoConstant.paifa_min_hongbao);
                hongBaoList.add(hongBaoVO);
                // Rounding to two decimals after each subtraction stops binary drift from piling
                // up: 0.3 - 0.1 is 0.19999999999999998 as a double but comes back as 0.2.
                maxHongBaoMoney = StringUtils.strToDouble(StringUtils.saveTwoNumber(maxHongBaoMoney - HongBaoConstant.paifa_min_hongbao));
                System.out.println("有钱的红包：" + hongBaoList.size());
            }
            // Padding runs only when there are fewer fixed pieces than create_hongbao_count; extra
            // pieces are kept as they are.
            int length = HongBaoConstant.create_hongbao_count - hongBaoList.size();
            if (length > 0) {
                for (int k = 0; k < length; k++) {
                    HongBaoVO hongBaoVO = new HongBaoVO();
                    hongBaoVO.setId((int) (Math.random() * 100));
                    hongBaoVO.setMoney(0);
                    hongBaoList.add(hongBaoVO);
                    System.out.println("没钱的红包：" + hongBaoList.size());
                }
            }

        } else {
            for (int i = 0; i < HongBaoConstant.create_hongbao_count; i++) {
                // Checked on each pass, so once the scaled shares bring the pool into this range,
                // the inner loop cuts it into fixed pieces. Later passes add empty envelopes only
                // if the pool has reached zero.
                if (maxHongBaoMoney <= HongBaoConstant.paifa_hongbao && maxHongBaoMoney > 0) {
                    while (maxHongBaoMoney >= HongBaoConstant.paifa_min_hongbao && hongBaoList.size() <= HongBaoConstant.create_hongbao_count) {
                        if (hongBaoList.size() <= HongBaoConstant.create_hongbao_count) {
                            HongBaoVO hongBaoVO = new HongBaoVO();
                            hongBaoVO.setId((int) (Math.random() * 100));
                            hongBaoVO.setMoney(HongBaoConstant.paifa_min_hongbao);
                            hongBaoList.add(hongBaoVO);
                            maxHongBaoMoney = StringUtils.strToDouble(StringUtils.saveTwoNumber(maxHongBaoMoney - HongBaoConstant.paifa_min_hongbao));
                            PrintLog.d("money", "有钱的红包：" + hongBaoList.size());
                        }
                    }

                } else if (maxHongBaoMoney > HongBaoConstant.paifa_hongbao) {
                    // Each share is truncated, never rounded up, so an envelope never exceeds the
                    // scaled amount and the cut-off cents stay in the pool.
                    double hongbaoMoney = StringUtils.saveNoTwoNumber(maxHongBaoMoney * HongBaoConstant.create_hongbao_scale);
                    HongBaoVO hongBaoVO = new HongBaoVO();
                    hongBaoVO.setId((int) (Math.random() * 100));
                    hongBaoVO.setMoney(hongbaoMoney);
                    hongBaoList.add(hongBaoVO);
                    maxHongBaoMoney = StringUtils.strToDouble(StringUtils.saveTwoNumber(maxHongBaoMoney - hongbaoMoney));
                    PrintLog.d("money", "有钱的红包：" + hongBaoList.size());
                } else {
                    int length = HongBaoConstant.create_hongbao_count - hongBaoList.size();
                    if (length > 0) {
                        for (int k = 0; k < length; k++) {
                            HongBaoVO hongBaoVO = new HongBaoVO();
                            hongBaoVO.setId((int) (Math.random() * 100));
                            hongBaoVO.setMoney(0);
                            hongBaoList.add(hongBaoVO);
                            PrintLog.d("money", "没钱的红包：" + hongBaoList.size());
                        }
                    }
                }

            }
            // What the passes leave (a pool above about 11,000, or cents past 101 envelopes) goes
            // to the first envelope, so the envelopes always add up to the pool.
            if (maxHongBaoMoney > 0) {
                hongBaoList.get(0).setMoney(StringUtils.strToDouble(StringUtils.saveTwoNumber(hongBaoList.get(0).getMoney() + maxHongBaoMoney)));
            }
        }

        /**
         * 排序
         */
        Collections.sort(hongBaoList, new Comparator<HongBaoVO>() {
            @Override
            public int compare(HongBaoVO hongBaoVO, HongBaoVO hongBaoVO1) {
                // Ids are random values from 0 to 99, so ordering by them shuffles the list; equal
                // ids keep their insertion order because Collections.sort is stable.
                return Integer.compare(hongBaoVO.getId(), hongBaoVO1.getId());
            }
        });
        PrintLog.d("money", "总长度：" + hongBaoList.size());
        return hongBaoList;
    }

}
