/* Stand-in for the ganga host framework's pay-by-item-code base class (the host is not part of this project). */
package com.belsanex.cn.ganga.base;

public abstract class PayExtend implements IPayExtend {
}
