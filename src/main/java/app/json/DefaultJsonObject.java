/*
 * Adds nothing to SentinelJsonObject and inherits its sentinel-handling getters and setter.
 */
package app.json;

public class DefaultJsonObject extends app.json.SentinelJsonObject {

}
