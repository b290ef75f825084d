package com.rm.bus100.entity.response;

/**
 * 删除订单（也用作修改密码、找回密码等只需成功与否的返回）
 */
public class DeleteOrderResponseBean extends BaseResponseBean {
}
