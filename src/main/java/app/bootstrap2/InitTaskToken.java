package app.bootstrap2;

// 仅用作 ThirdPartyInitTask 构造参数的标记类型
public final class InitTaskToken {
}
