package com.melviro.local;

public final class Constants {
}
