/* Stand-in for BaseBean of the Lebo/hpplay cast SDK's pass channel (not served): the manifest version every bean carries. */
package com.hpplay.sdk.source.pass.bean;

public class BaseBean {
    public int manifestVer;
}
