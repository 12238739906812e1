/*
 * Holds a storage endpoint, a bucket and a key pair, all starting as empty strings and not null.
 */
package com.welteren.gcd10000.core.entity;

public class OBS_AUTH {
    public String endpoint = "";
    public String bucket = "";
    public String accesskey = "";
    public String secretkey = "";
}
