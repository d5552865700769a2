/*
 * Four int cash amounts, matching the CanUseCash and TotalCash keys and their _red counterparts in
 * the sample.
 */
package com.dallavo.dallavo.bean.http;

 public class MessageBean{

     /**
      * CanUseCash : 1000
      * TotalCash : 1000
      * CanUseCash_red : 0
      * TotalCash_red : 0
      */

     public int CanUseCash;
     public int TotalCash;
     public int CanUseCash_red;
     public int TotalCash_red;
 }
