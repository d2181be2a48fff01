/* Stand-in for the ganga host framework's payment base class (the host is not part of this project). */
package com.belsanex.cn.ganga.base;

public abstract class Charger implements ICharger {
}
