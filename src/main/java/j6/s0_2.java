package j6;

public final class s0_2 {
}
