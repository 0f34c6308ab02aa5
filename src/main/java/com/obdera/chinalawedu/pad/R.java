package com.obdera.chinalawedu.pad;

public final class R {
}
