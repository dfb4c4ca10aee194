/*
 * Maps string result codes to fixed Chinese messages for request signing, login, registration, SMS
 * verification, password changes, withdrawals, investment checks and card redemption. getInstance
 * is the only entry point. Each call creates a throwaway ResultCode, rebuilds the whole table in
 * getResultMap and looks up one key, so no state is kept between calls. Codes are grouped by their
 * leading digits per feature area; for example, the 34xx block holds investment checks.
 */
package com.selrenix.shop.constans;

import java.util.HashMap;
import java.util.Map;

public class ResultCode {


    /**
     * The lookup matches the exact string. "405" yields the wrong-verification-code message, but
     * "0405", a padded variant or any unlisted code such as "999" yields null from HashMap.get. A
     * null argument also returns null, because HashMap accepts a null key on lookup.
     */
    public static String getInstance(String strcode){
        // The table exists only in this local map and nothing is cached, so every lookup rebuilds
        // all 83 entries.
        ResultCode instance = new ResultCode();
        Map<String, String> map = instance.getResultMap();
        return map.get(strcode);
    }


    private Map<String,String> getResultMap(){
        // Each key appears once here. Because put replaces an existing value, adding a key that is
        // already present would silently overwrite the earlier message instead of failing.
        // Different codes may share one message: 1902 and 3403 both report a missing loan.
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("200","成功");
        resultMap.put("201","签名不能为空");
        resultMap.put("202","接口类型不能为空");
        resultMap.put("203","接口时间不能为空");
        resultMap.put("204","签名过期");
        resultMap.put("205","签名不正确");
        resultMap.put("206","时间错误，请校对时间");
        resultMap.put("301","请填写手机号或用户名");
        resultMap.put("302","用户密码不能为空");
        resultMap.put("303","用户登录失败");
        resultMap.put("401","手机号码不能为空");
        resultMap.put("402","用户名称不能为空");
        resultMap.put("403","用户名称长度为6-20个字符");
        resultMap.put("404","验证码不能为空");
        resultMap.put("405","验证码错误");
        resultMap.put("406","用户名已经存在");
        resultMap.put("407","该用户名不允许注册");
        resultMap.put("408","推荐人错误");
        resultMap.put("409","手机已存在");
        resultMap.put("410","验证码已过期,请重新申请");
        resultMap.put("501","检测类型错误");
        resultMap.put("601","用户id不能为空");
        resultMap.put("602","短信发送类型不能为空");
        resultMap.put("603","发送验证码不能为空");
        resultMap.put("604","发送内容不能为空");
        resultMap.put("605","您发送的次数太频繁");
        resultMap.put("606","此号码已注册");
        resultMap.put("607","请先申请验证码");
        resultMap.put("608","请于60秒后再发送");
        resultMap.put("609","找回密码，用户名称不能为空");
        resultMap.put("610","找回密码，用户名与手机不匹配");
        resultMap.put("701","用户不存在");
        resultMap.put("702","密码不能为空,请设置新密码");
        resultMap.put("801","用户ID不能为空");
        resultMap.put("802","旧密码不能为空");
        resultMap.put("803","新密码不能为空");
        resultMap.put("804","旧密码不正确");
        resultMap.put("805","新密码与旧密码重复");
        resultMap.put("901","用户未开通汇付天下");
        resultMap.put("1201","用户未绑定银行卡");
        resultMap.put("1901","借款nid为空");
        resultMap.put("1902","借款不存在");
        resultMap.put("2101","借款人为空");
        resultMap.put("2102","借款人手机号码为空");
        resultMap.put("2103","借款金额为空");
        resultMap.put("2104","重复提交");
        resultMap.put("2201","反馈内容为空");
        resultMap.put("2202","反馈联系方式为空");
        resultMap.put("2301","用户信息类型不存在");
        resultMap.put("2801","金额不能为空");
        resultMap.put("2802","借款标不能为空");
        resultMap.put("2803","借款标不存在借款标不能为空");
        resultMap.put("3001","汇付接口类型错误");
        resultMap.put("3101","手机未认证");
        resultMap.put("3102","已开通汇付天下");
        resultMap.put("3301","请输入提现金额");
        resultMap.put("3302","提现金额不正确");
        resultMap.put("3303","提现金额大于可用金额");
        resultMap.put("3304","每用户当天只能提现2次");
        resultMap.put("3305","用户未绑银行卡");
        resultMap.put("3401","借款nid不能为空");
        resultMap.put("3402","投资用户ID不能为空");
        resultMap.put("3403","借款标不存在");
        resultMap.put("3404","此标未审核，不能投资");
        resultMap.put("3405","已满标");
        resultMap.put("3406","不能投自己标");
        resultMap.put("3407","此标已过期");
        resultMap.put("3408","投资金额有误");
        resultMap.put("3409","投资金额不能小于最小投资金额");
        resultMap.put("3410","借款密码错误");
        resultMap.put("3411","投资金额不能大于最大投资金额");
        resultMap.put("3412","此投资总额不能大于最大投资金额");
        resultMap.put("3413","可用余额不足");
        resultMap.put("4001","活动入口显示错误");
        resultMap.put("4002","战绩返回错误");
        resultMap.put("4003","抢完红包金额保存错误");
        resultMap.put("4004","抢红包获取最大值错误");
        resultMap.put("4005",	"渠道不能为空");
        resultMap.put("4101","请求非法");
        resultMap.put("4102","系统错误");
        resultMap.put("4103","没有识别到标号");
        resultMap.put("4201","卡券号码不存在或者已经兑换过");
        resultMap.put("4202","该卡券号不在有效兑换期内");
        return resultMap;
    }
}
