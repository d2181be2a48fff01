package com.belsanex.ganga.ui.usercenter;

/**
 * Reports one request's outcome. The type of result is not fixed by this interface.
 */
public interface RequestCallback { //处理服务器返回的结果的请求
    /**
     * 
     * RequestResult函数描述成功或失败的结果。
     * @param success - 代表请求的结果
     * @param result - 代表结果的参数
     */
    void RequestResult(boolean success, Object result);
}
