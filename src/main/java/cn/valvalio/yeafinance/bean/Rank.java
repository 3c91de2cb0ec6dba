/*
 * Declares no fields or methods, so instances carry only the behaviour of Object.
 */
package cn.valvalio.yeafinance.bean;

public class Rank {

}
