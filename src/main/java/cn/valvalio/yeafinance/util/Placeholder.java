/*
 * Empty package-private class with no members and no behavior.
 */
package cn.valvalio.yeafinance.util;

class Placeholder {
}
