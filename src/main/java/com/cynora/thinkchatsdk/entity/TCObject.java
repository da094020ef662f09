/*
 * Empty serializable class that declares no fields or methods.
 */
package com.cynora.thinkchatsdk.entity;

import java.io.Serializable;

public class TCObject implements Serializable 
{
}
