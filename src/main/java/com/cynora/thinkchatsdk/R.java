package com.cynora.thinkchatsdk;

public final class R {
}
