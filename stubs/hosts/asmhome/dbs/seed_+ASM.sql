-- Seed catalog of the stand-in ASM instance +ASM (10.1.0.4.0) of this home, made into the
-- instance's H2 catalog on first use ('?/' = this home). An ASM instance is started, never
-- mounted or opened; startup mounts its disk groups.
create table v$instance (instance_number number(4), instance_name varchar2(16), host_name varchar2(64),
  version varchar2(17), startup_time timestamp, status varchar2(12), parallel varchar2(3),
  thread# number(4), logins varchar2(10), database_status varchar2(17), instance_role varchar2(18));
insert into v$instance values (1, '+ASM', 'localhost', '10.1.0.4.0', current_timestamp, 'STARTED', 'NO', 0,
  'ALLOWED', 'ACTIVE', 'UNKNOWN');
create view gv$instance as select 1 inst_id, i.* from v$instance i;
create table v$version (banner varchar2(64));
insert into v$version values ('Database Server Release 10.1.0.4.0 - Production');
create table v$parameter (num number(6), name varchar2(64), type number(2), value varchar2(512),
  isdefault varchar2(9), ismodified varchar2(10), description varchar2(64));
insert into v$parameter (name, type, value, isdefault) values ('instance_type', 2, 'asm', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('asm_diskstring', 2, '?/asmdisks/*', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('asm_diskgroups', 2, 'DATA', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('large_pool_size', 6, '12582912', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('background_dump_dest', 2, '?/admin/+ASM/bdump', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('user_dump_dest', 2, '?/admin/+ASM/udump', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('core_dump_dest', 2, '?/admin/+ASM/cdump', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('cluster_database', 1, 'FALSE', 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('spfile', 2, null, 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('db_block_size', 3, '8192', 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('cpu_count', 3, '2', 'TRUE');
create view gv$parameter as select 1 inst_id, p.* from v$parameter p;
create table v$spparameter (sid varchar2(80), name varchar2(80), value varchar2(255), isspecified varchar2(6));
create table v$asm_diskgroup (group_number number(6), name varchar2(30), sector_size number(6),
  block_size number(6), allocation_unit_size number(10), state varchar2(11), type varchar2(6),
  total_mb number(12), free_mb number(12));
insert into v$asm_diskgroup values (1, 'DATA', 512, 4096, 1048576, 'MOUNTED', 'EXTERN', 2048, 1536);
create table v$asm_disk (group_number number(6), disk_number number(6), mount_status varchar2(7),
  header_status varchar2(12), state varchar2(8), total_mb number(12), free_mb number(12), name varchar2(30),
  path varchar2(256));
insert into v$asm_disk values (1, 0, 'CACHED', 'MEMBER', 'NORMAL', 2048, 1536, 'DATA_0000', '?/asmdisks/disk1');
create table v$asm_client (group_number number(6), instance_name varchar2(64), db_name varchar2(8),
  status varchar2(12), software_version varchar2(60), compatible_version varchar2(60));
