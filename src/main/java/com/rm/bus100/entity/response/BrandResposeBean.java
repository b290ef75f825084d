/*
 * Brand list response, split into the main brands and the other brands.
 */
package com.rm.bus100.entity.response;

import com.rm.bus100.entity.BrandInfo;

import java.util.List;

/**
 * 品牌列表
 */
public class BrandResposeBean extends BaseResponseBean {
    public List<BrandInfo> brandList;// 品牌列表
    public List<BrandInfo> otherList;// 其他品牌
}
